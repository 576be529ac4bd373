package com.obberen.profitxsdk.libraries.adtechstudio;

/**
 * Root of the Logger chain. Logger writes the messages; this level declares nothing.
 */
public class LoggerBase {
}
