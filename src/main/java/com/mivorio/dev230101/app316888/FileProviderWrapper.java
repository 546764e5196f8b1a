package com.mivorio.dev230101.app316888;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for the default FileProvider.
 */

public class FileProviderWrapper extends FileProvider {
}
