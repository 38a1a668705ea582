/*
 * A user record; the tests expect sign-up to store one under /users/uid.
 */
package com.selrevo.girlschat

data class UserModel(
    val uid: String,
    val name: String,
    val age: Int,
    val city: String,
    val about: String,
    val image: String
)
