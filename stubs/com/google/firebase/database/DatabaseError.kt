// Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry): the stand-in
// never cancels a listener, so none is ever made.
package com.google.firebase.database

class DatabaseError private constructor()
