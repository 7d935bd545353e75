package async.task;

import app.api3.ApiEvent;
import app.api3.ApiRequest;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

/**
 * An API call with no result: it runs the request when subscribed and completes when the server
 * answers code 0.
 */
public class TaskRunner extends Completable {
    public final ApiEvent event;

    public TaskRunner(ApiEvent event) {
        this.event = event;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.fromAction(() -> new ApiRequest(event).run()).subscribe(observer);
    }
}
