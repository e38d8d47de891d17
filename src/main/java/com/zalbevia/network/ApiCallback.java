package com.zalbevia.network;

/**
 * Result of one server call, delivered on the main thread.
 */
public interface ApiCallback<T extends BaseResponse> {
    void onSuccess(T response);

    void onFailure(String message);
}
