package com.solsavio.datacollector.flatten.db;

import com.solsavio.datacollector.flatten.callback.ResponseHandler;
import com.solsavio.datacollector.flatten.fetch.BaseFetcher;
import com.solsavio.datacollector.flatten.fetch.FetcherFactory;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.task.OrderedExecutor;

/**
 * Entry to the module's databases, background tasks and HTTP requests.
 */
public class DatabaseManager {

    public static final DatabaseManager instance = new DatabaseManager();

    public final OrderedExecutor executor = new OrderedExecutor(3, true);

    public static DatabaseManager getInstance() {
        return instance;
    }

    public static Database create(Database.DatabaseBuilder builder) {
        return new Database(builder);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Sends the request on a background thread and reports on that thread: onSuccess with the
     * body as text, onHttpException for a status that is not 2xx, onError otherwise; then
     * onFinished.
     */
    @SuppressWarnings("unchecked")
    public <T> void sendAsync(final HttpRequest request, final ResponseHandler.ResponseListener<T> listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = (T) sendSync(request, String.class);
                    try {
                        listener.onSuccess(result);
                    } catch (Throwable e) {
                        listener.onError(e, true);
                    }
                } catch (ResponseHandler.HttpException2 e) {
                    listener.onHttpException(e);
                } catch (Throwable e) {
                    listener.onError(e, false);
                } finally {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread and returns the body read as resultType.
     */
    @SuppressWarnings("unchecked")
    public <T> T sendSync(HttpRequest request, Class<T> resultType) throws Throwable {
        BaseFetcher fetcher = FetcherFactory.create(request, resultType);
        try {
            fetcher.prepare();
            int code = fetcher.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ResponseHandler.HttpException2(code, request.getUri());
            }
            return (T) fetcher.parseFetched();
        } finally {
            fetcher.close();
        }
    }
}
