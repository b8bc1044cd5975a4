/*
 * Model for the main screen; it adds nothing to the base model.
 */
package com.wellavik.livebroadcast.ui.main;

public class MainModel extends MainContract.Model {
}
