/*
 * A liked card, holding just the drawable resource id of its image.
 */
package com.selrevo.girlschat

data class Profile(val image: Int)
