// Stand-in for okaeri-configs' OkaeriConfig: the base class of VeloraEngine's configuration classes.
package eu.okaeri.configs;

public abstract class OkaeriConfig {
}
