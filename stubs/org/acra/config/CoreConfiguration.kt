/*
 * Stand-in for ACRA's CoreConfiguration, which is served only as an Android archive: the type alone,
 * as the plugin's enabled() takes it and reads nothing from it.
 */
package org.acra.config

class CoreConfiguration
