package app.api;

//Callback interface used to relay outcome of an API request

public interface ResultCallback {
    /**
     * Called when the request completes without an error response.
     */
    void onSuccess();
    void onFailure();
}
