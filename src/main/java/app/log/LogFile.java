/*
 * Log entry that asks the log manager for a file path for its key on every getFile call.
 */
package app.log;

import com.pridalin.mall1.log.LogBean;
import com.pridalin.mall1.log.LogManager;

import java.io.File;

public class LogFile extends LogBean {

	public String key;
	
	@Override
	public File getFile() {
		String file = LogManager.instance.nextFilePath(key);
		return new File(file);
	}
}
