/*
 * Stand-in for the Cocos2d-x engine's native libraries, libcocos2d.so and libcocosdenshion.so (the
 * engine is not rebuilt): TestsDemo only loads them, so they are empty.
 */
