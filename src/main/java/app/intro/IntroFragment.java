/*
 * Shows one intro page: an image and a message taken from an IntroItem. newInstance serializes the
 * chosen list element into the arguments under "intro", and onCreate reads it back, so a fragment
 * recreated by the platform gets the same item. onCreateView fills the image and text views
 * directly. It also makes a ButterKnife binding on the inflated view, which onDestroyView
 * releases.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvelia.big.keyboard.R;

import app.model.IntroItem;

import java.util.List;

public class IntroFragment extends Fragment {

    private Unbinder unbinder;
    private IntroItem item;

    /**
     * position must be a valid index of introItems, because List.get throws otherwise. Only that
     * one item is stored in the arguments.
     */
    public static Fragment newInstance(int position, List<IntroItem> introItems) {
        Fragment fragment = new IntroFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", introItems.get(position));

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            item = (IntroItem) getArguments().getSerializable("intro");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_introdution, container, false);

        AppCompatImageView ivImage = rootView.findViewById(R.id.ivImageCenter);
        ivImage.setImageResource(item.imageRes());

        AppCompatTextView tvMessage = rootView.findViewById(R.id.tvMessage);
        tvMessage.setText(item.text());

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
