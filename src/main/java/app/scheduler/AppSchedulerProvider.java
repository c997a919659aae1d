/*
 * Supplies RxJava schedulers. A static block creates two cached thread pools, one for I/O and one
 * for computation, and wraps each as a Scheduler in public static fields shared across the
 * process. The instance method returns the Android main-thread scheduler.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppSchedulerProvider implements SchedulerProvider {

  public static Scheduler ioScheduler;
  public static Scheduler computeScheduler;
  public static Executor ioExecutor;
  public static Executor computeExecutor;

  static {
    ioExecutor = Executors.newCachedThreadPool();
    ioScheduler = Schedulers.from(ioExecutor);
    computeExecutor = Executors.newCachedThreadPool();
    computeScheduler = Schedulers.from(computeExecutor);
  }


  @Override
  public Scheduler mainThread() {
    return AndroidSchedulers.mainThread();
  }

}
