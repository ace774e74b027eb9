/*
 * Declares an instance-ID service subclass that adds no behaviour of its own.
 */
package com.elberex.services

import com.google.firebase.iid.FirebaseInstanceIdService

class FirebaseTokenService : FirebaseInstanceIdService() {

}
