/*
 * Arguments of a global config update: sessionId goes as id 1, config as id 2.
 */
package cn.briletia.martin.drivinglicense;

public class UpdateGlobalConfigArgs extends ThriftArgs {
	public AppConfig config;

	public UpdateGlobalConfigArgs() {
		super("sessionId", "config");
	}

	public void setConfig(AppConfig config) {
		this.config = config;
	}
}
