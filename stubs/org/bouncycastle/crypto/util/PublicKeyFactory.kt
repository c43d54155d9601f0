/*
 * Stand-in for Bouncy Castle's PublicKeyFactory, which keeps its key converters private: the EC
 * converter's constructor that putEcConverter calls. It takes the served class's place on the class
 * path, so its public key parsing is not available beside this library.
 */
package org.bouncycastle.crypto.util

class PublicKeyFactory {
    class ECConverter(@JvmField val classId: Int)
}
