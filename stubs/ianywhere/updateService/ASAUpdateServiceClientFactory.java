// Stand-in for the outside update-service factory: gives a client that reports that no update
// check is available.
package ianywhere.updateService;

public class ASAUpdateServiceClientFactory
{
	private ASAUpdateServiceClientFactory()
	{
	}

	public static UpdateServiceClient getInstance(String applicationId)
	{
		return new UpdateServiceClient()
		{
		};
	}
}
