// Stand-in for xUtils' ResType: the kind of resource named by @ResInject.
// Only ResInject's type() refers to it; no field of the app uses @ResInject,
// so no resource kind is listed.
package com.solralin.xutils.view;

public enum ResType {
}
