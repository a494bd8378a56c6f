/*
 * Keeps the action bar and scrolling tab heights in static fields, so one value is shared by the
 * whole process. Each getter returns 0 until its setter runs, and the setters store any int
 * without checking it.
 */
package com.ixberix.solralin.tools;

/**
 * 保存动作条与滚动标签栏的高度
 */
public class NewsCustomHelper
{
    private static int heightActionBar = 0;
    private static int heightScrollingTabs = 0;
    
    public static int getActionBarHeight()
    {
        return heightActionBar;
    }
    
    /**
     *  更新动作条高度为新的数值
     * @param newHeight
     */
    public static void setActionBarHeight(int newHeight)
    {
        heightActionBar = newHeight;
    }
    
    public static int getScrollingTabsHeight()
    {
        return heightScrollingTabs;
    }
    
    public static void setScrollingTabsHeight(int newHeight)
    {
        heightScrollingTabs = newHeight;
    }
}
