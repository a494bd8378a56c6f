// Stand-in for astuetz's TabsAdapter: gives ScrollingTabsView the tab view of each page.
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {

	View getView(int position);
}
