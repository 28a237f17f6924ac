/*
 * Holds a message with a start position and an optional topic id.
 */
package com.jallaza.glinx.home.data

data class PostingTopicData(
    var message: String ?= "",
    var startPosition: Int ?= 0,
    var topicId: Int ?= null

)
