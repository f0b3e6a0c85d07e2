// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (not served by any registry).
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
