package com.bradalor.cloud.sdk;

public final class R {
	private R(){
		
	}
	
	public static final class string{
		public static final int app_name = 0x7f08004d;
		
		private string(){
			
		}
	}

}
