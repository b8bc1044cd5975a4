package app.response.item;

import app.response.Status;

/**
 * Answer of the version check; only its envelope is read.
 */
public class MemberResult extends Status {
}
