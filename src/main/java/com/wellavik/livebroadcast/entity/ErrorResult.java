package com.wellavik.livebroadcast.entity;

/**
 * A server notice received on the DMS notice topic; it is posted on the bus as it arrives.
 */
public class ErrorResult {
}
