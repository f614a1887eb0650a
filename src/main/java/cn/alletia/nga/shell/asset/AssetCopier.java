/*
 * Copies a set of files packaged in the app's assets into a target directory. copyAssetTree reads
 * a "list" asset inside the source directory, one file name per line. For each name, copyAssetFile
 * streams that asset through openAsset into a file under the destination. openAsset drops the
 * first character of the path, so asset paths are expected to start with a separator. Copying
 * stops at the first failing entry, and files copied before it are left in place.
 */
package cn.alletia.nga.shell.asset;

import android.content.Context;
import android.content.res.AssetManager;

import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.util.ShellFile;
import cn.alletia.nga.shell.util.StreamUtils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetCopier {

    public static final InputStream openAsset(Context protoContext, ShellFile file) throws IOException {
        String strpath = file.getPath();
        Context context = protoContext.getApplicationContext();
        AssetManager assets;
        // An empty path or a missing AssetManager is reported as an IOException instead of being
        // passed to open.
        if(strpath.length() <= 0 || (assets=context.getAssets())==null) {
            throw new IOException("error file path: "+ strpath);
        }
        // drop the leading separator to get a path relative to the assets root
        strpath = strpath.substring(1, strpath.length());
        return assets.open(strpath);
    }


	/**
	 * Returns false only when the destination directory can't be ensured; read and write failures
	 * propagate as IOException. The output file is the child of dsp named src.getName().
	 */
	private final static boolean copyAssetFile(Context ctx, ShellFile src, ShellFile dsp) throws IOException {
        if(!FileUtils.ensureDirectory(dsp)) {
            return false;
        }
		final ShellFile tmpDsp = dsp.clone();
		InputStream input = null;
		OutputStream output = null;
        byte[] buffer = new byte[1024*4];
        // read files
        try {
            input = openAsset(ctx, src);
            output = new FileOutputStream(tmpDsp.child(src.getName()).getPath());
            int len = 0;
            // The loop ends when read returns 0 or -1, and only len bytes of the 4 KB buffer are
            // written each pass.
            while((len=input.read(buffer))>0) {
                output.write(buffer, 0, len);
            }
            return true;
        } finally {
            StreamUtils.close(output);
            StreamUtils.close(input);
        }
    }

    /**
     * 拷贝Assets下打包的应用目录
     */
    public final static boolean copyAssetTree(Context ctx, ShellFile src, ShellFile dsp) {
        boolean ret = false;
        BufferedReader reader = null;
        // The index file named "list" sits inside src itself, next to the files it names.
        final ShellFile listFile = src.clone().child("list");
        try {
            reader = openListReader(ctx, listFile);
            String name;
            // Each line, empty ones included, is taken as a file name relative to src.
            while((name = reader.readLine())!=null) {
                // The first failing entry returns false at once; the finally block still closes
                // the reader.
                if(!copyAssetFile(ctx, src.clone().child(name), dsp)) {
                    return false;
                }
            }
            ret = true;
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        } finally {
            StreamUtils.close(reader);
        }
        return ret;
    }

    private static final BufferedReader wrapReader(InputStreamReader isr) {
        return new BufferedReader(isr);
    }

    private final static BufferedReader openListReader(Context ctx, ShellFile filePath) throws IOException {
        final InputStream isListFile = openAsset(ctx, filePath);
        final InputStreamReader isr = new InputStreamReader(isListFile);
        return wrapReader(isr);
    }
}
