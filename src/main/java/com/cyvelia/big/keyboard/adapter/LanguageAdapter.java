/*
 * Lists keyboard languages with a colour swatch and a tick box, where each LanguageItem's enabled
 * flag is its selection. Tapping a row flips that flag, and saveSelectedLanguages then rebuilds
 * the whole selection. The enabled locale codes are joined into one string, stored under
 * "prefLocaleList" in the default shared preferences, and copied into KeyboardSettings.locales.
 * The languages list is used directly, so its flags change in place.
 */
package com.cyvelia.big.keyboard.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ColorPalette;
import app.model.LanguageItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private Context context;
    private ArrayList<LanguageItem> languages;
    /**
     * The colors array holds drawable resource ids, and each row picks one by its item's colour
     * index.
     */
    private ColorPalette localeColors;

    public LanguageAdapter(Context context, ArrayList<LanguageItem> languages) {
        this.context = context;
        this.languages = languages;
        localeColors = new ColorPalette();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int i) {
        LanguageItem item = languages.get(i);
        holder.tvLanguageName.setText(item.getName());

        if (item.isEnabled()) {
            holder.ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select_box));
        } else {
            holder.ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_un_select_box));
        }

        // getColorIndex must be a valid index into the palette's colors array, otherwise the bind
        // throws.
        holder.ivLanguageColor.setBackground(context.getResources().getDrawable(localeColors.colors[item.getColorIndex()]));

        // The listener keeps the item and the position from bind time. After saving it redraws
        // only row i, while the English fallback redraws every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isEnabled()) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                saveSelectedLanguages();
                notifyItemChanged(i);
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, null);
        return new LanguageViewHolder(view);
    }


    public void saveLocales(String values, ArrayList<String> locales) {
        // commit writes synchronously and its boolean result is ignored. KeyboardSettings.locales
        // then points at the new list, so in-memory settings match the stored string.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefLocaleList", values).commit();
        KeyboardSettings.locales = locales;
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setLanguages(ArrayList<LanguageItem> languageList) {
        languages = languageList;
        notifyDataSetChanged();
    }

    /**
     * Rows are visited in list order, so the stored codes keep that order; changed records whether
     * any row was enabled.
     */
    public void saveSelectedLanguages() {
        boolean changed = false;
        StringBuffer values = new StringBuffer();
        ArrayList<String> locales = new ArrayList<String>();
        for (int i = 0; i < languages.size(); i++) {
            LanguageItem language = languages.get(i);
            if (language.isEnabled()) {
                // With "en" and "fr" enabled, the stored string is "en;fr;" with a trailing
                // separator.
                locales.add(language.getLocaleCode());

                values.append(language.getLocaleCode());
                values.append(";");
                changed = true;
            }
        }
        // fall back to English when nothing is selected
        if (!changed) {
            // The fallback string is "en" with no separator. The English row is re-enabled so that
            // the ticked row is the saved one.
            values.append("en");
            locales.add("en");
            for (LanguageItem language : languages) {
                // If no row has the code "en", no tick is restored, but "en" is still saved.
                if (language.getLocaleCode().equals("en")) language.setEnabled(true);
            }
            notifyDataSetChanged();
        }
        // Both branches end here, so the preferences and settings are written on every call.
        saveLocales(values.toString(), locales);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivLanguageColor)
        AppCompatImageView ivLanguageColor;

        @BindView(R.id.tvLanguageName)
        AppCompatTextView tvLanguageName;

        @BindView(R.id.ivSelect)
        AppCompatImageView ivSelect;

        LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
