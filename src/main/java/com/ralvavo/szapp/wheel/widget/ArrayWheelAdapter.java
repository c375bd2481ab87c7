/*
 * Feeds a fixed String array to the wheel widget, one text item per element, using wheel_layout
 * rows whose wheel_text view shows the element.
 */
package com.ralvavo.szapp.wheel.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.chengdu12345.R;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter
{

    // items
    private	String			array[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    
    public ArrayWheelAdapter(Context context, String[] items){
        // The 0 passed here is the item text resource; the call below then points text at
        // R.id.wheel_text.
        super(context, R.layout.wheel_layout, 0);
        this.array = items;
        setItemTextResource(R.id.wheel_text);
    }
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
    	View view = super.getItem(index, cachedView, parent);
    	return view;
    }
    
    @Override
    protected CharSequence getItemText(int index)
    {
        // index must be in 0..length-1, or the array access throws.
        return array[index];
    }
   
    @Override
    public int getItemsCount()
    {
        return array.length;
    }

}
