/*
 * Stand-in for FastAdapter's EventHook, which is served only as an Android archive: the type of the
 * hooks that receive a view's events.
 */
package com.mikepenz.fastadapter.listeners

interface EventHook<Item>
