package com.selnenia.m3allem.threading;

/**
 * What a task hands to its callback: a status (1 success, 4 connectivity failure, 8 data
 * failure), the data on success and an extra, such as the failure's cause.
 */
public class BaseResponse<T, E> {

    public int status;

    public T data;

    public E extra;
}
