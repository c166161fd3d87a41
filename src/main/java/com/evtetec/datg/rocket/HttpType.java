package com.evtetec.datg.rocket;

@SuppressWarnings("UnusedDeclaration")
public enum HttpType {

    GET,
    POST,
    PUT,
    DELETE
}
