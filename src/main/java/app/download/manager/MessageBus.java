/*
 * Routes download messages to DownloadTaskManager and fans its task changes out to registered
 * callbacks. post with what 501 takes msg as a DownloadRequest, creates the task and answers the
 * request's own callback. Any other message whose msg is a StatusCode passes that code to the
 * active tasks. The manager is built with this bus as its status listener, so each task change
 * comes back through onDownloadStateChanged.
 */
package app.download.manager;

import android.content.Context;

import app.download.api.StatusCode;
import app.share.data.ItemsCallback;
import app.share.data.DownloadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bus behind app.share.data.DownloadCenter: a request (501) becomes a task, a status (504, 505)
 * becomes the reason of the active tasks, and task changes go to the registered callbacks.
 */
public class MessageBus implements DownloadStatusListener {
    public final Registry registry = new Registry();
    public final DownloadTaskManager manager;

    public MessageBus(Context context) {
        manager = new DownloadTaskManager(context, this);
    }

    public Registry getRegistry() {
        return registry;
    }

    public void post(int what, Object msg) {
        // For 501 the msg must be a DownloadRequest, since it is cast without a check.
        if (what == 501) {
            DownloadRequest request = (DownloadRequest) msg;
            DownloadInfo info = manager.createTask(request);
            if (request.getCallback() != null) {
                // A null info from createTask is reported as failure, with null as the item.
                request.getCallback().onResult(info != null, info);
            }
        } else if (msg instanceof StatusCode) {
            manager.changeStatusOfActive(((StatusCode) msg).getCode());
        }
    }

    @Override
    public void onDownloadStateChanged(DownloadInfo info, int code) {
        List<DownloadInfo> items = Collections.singletonList(info);
        for (ItemsCallback callback : registry.callbacks) {
            // Only code 4 counts as removal; 1, 2 and any other code reach callbacks as a change.
            if (code == 4) {
                callback.onRemoved(items);
            } else {
                callback.onChanged(items);
            }
        }
    }

    /**
     * A callback gets every known task when it registers.
     */
    public class Registry {
        public final List<ItemsCallback> callbacks = new ArrayList<>();

        public void register(ItemsCallback callback) {
            callbacks.add(callback);
            // The list is not checked for duplicates, so a callback registered twice is told every
            // change twice.
            callback.onLoaded(manager.getAllTasks());
        }
    }
}
