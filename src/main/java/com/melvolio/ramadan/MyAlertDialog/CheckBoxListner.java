/*
 * Callback that receives a checkbox's checked state after each click.
 */
package com.melvolio.ramadan.MyAlertDialog;

public interface CheckBoxListner {
	 void isChecked(boolean isChecked);
}
