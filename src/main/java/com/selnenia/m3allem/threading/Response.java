/*
 * Fixes BaseResponse's second type argument to Throwable; the tasks store caught failures there.
 */
package com.selnenia.m3allem.threading;

@SuppressWarnings("hiding")
public class Response<T> extends BaseResponse<T, Throwable> {
}
