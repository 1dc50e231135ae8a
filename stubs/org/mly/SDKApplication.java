// Stand-in for the pay SDK's application class.
package org.mly;

import android.app.Application;

public class SDKApplication extends Application {
}
