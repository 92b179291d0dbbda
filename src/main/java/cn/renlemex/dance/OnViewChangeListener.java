/*
 * Callback that passes the index of the screen now shown.
 */
package cn.renlemex.dance;

public interface OnViewChangeListener 
{  
    public void OnViewChange(int view);  
}
