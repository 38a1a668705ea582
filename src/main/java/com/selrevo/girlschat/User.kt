/*
 * A card entry; as a data class, Users with equal image compare equal.
 */
package com.selrevo.girlschat

data class User(val image: Int)
