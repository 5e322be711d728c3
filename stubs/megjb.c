/* Stand-in for the Migu SDK's native library libmegjb.so, which migu loads at start; it holds nothing. */
