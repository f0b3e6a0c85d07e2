// Stand-in for Firebase Realtime Database's PropertyName annotation (not served by any registry):
// the name a field has in the database, read by the stand-in's DataSnapshot.getValue.
package com.google.firebase.database

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
