/* Engine stand-in: JNI side (filled by the engine stand-in issue). */
