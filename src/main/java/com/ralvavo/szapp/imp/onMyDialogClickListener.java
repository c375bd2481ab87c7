/*
 * Callback receiving a picked date; ChoiceTimeDialog passes month and day one-based.
 */
package com.ralvavo.szapp.imp;

public interface onMyDialogClickListener {

    void onMyTimeClick(int year, int month, int day);

}
