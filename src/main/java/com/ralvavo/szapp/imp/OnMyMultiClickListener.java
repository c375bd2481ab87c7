/*
 * Callback for the two buttons of a confirm dialog: sure and cancel.
 */
package com.ralvavo.szapp.imp;

public interface OnMyMultiClickListener {  
	  
    public void onMySureClick();  
      
    public void onMyCancelClick();  
  
}
