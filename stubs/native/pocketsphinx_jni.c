/*
 * Stands in for pocketsphinx's native JNI library (libpocketsphinx_jni.so), which cannot be had here.
 * PractiseListActivity loads it with System.loadLibrary("pocketsphinx_jni"); the recogniser itself is
 * the Java stand-in in stubs/sdk/edu/cmu/pocketsphinx, so this library holds no code. The build
 * compiles it with the machine's gcc into target/native.
 */
