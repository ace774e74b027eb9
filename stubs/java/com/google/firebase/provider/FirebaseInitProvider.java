// Stand-in for FirebaseInitProvider of Firebase (Google), written for this project. As the
// library's provider does when the app starts, it starts the app's messaging service, which then
// makes its registration token and hands it to onNewToken (see FirebaseMessagingService here).
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class FirebaseInitProvider extends ContentProvider {

    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /**
     * Firebase's provider initializes the default FirebaseApp here; this one does not.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        Intent intent = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            context.startService(intent.setClassName(context, services.get(0).serviceInfo.name));
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
