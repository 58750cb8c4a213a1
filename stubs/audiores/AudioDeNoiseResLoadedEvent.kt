// Stand-in for the host's audio event: the de-noise and AI audio resources are loaded.
package audiores

class AudioDeNoiseResLoadedEvent
