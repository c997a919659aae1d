/*
 * Abstracts access to the main-thread RxJava Scheduler behind one method.
 */
package app.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

  Scheduler mainThread();
}
