/*
 * Reply envelope: status Identity, message Msg, payload text Data.
 */
package com.selnenia.m3allem.data.server;

public class ServerResponse
{
    public int Identity;

    public String Msg;

    public String Data;
}
