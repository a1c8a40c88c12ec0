/*
 * Defines a Binder interface with one call, WriteToFile, which sends a list of ChatEntity and a
 * directory string to whatever object implements Stub. The caller's side goes through Proxy, which
 * writes an interface token, the typed list and the string into a Parcel. Stub.onTransact reads
 * them back in that same order and calls the implementation. asInterface gives callers in the same
 * process the object itself, so no parceling happens there.
 */
package com.torratix.trans.main;

public interface IMyService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.torratix.trans.main.IMyService
	{
		private static final java.lang.String DESCRIPTOR = "com.torratix.trans.main.IMyService";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.torratix.trans.main.IMyService
		 * interface, generating a proxy if needed.
		 */
		public static com.torratix.trans.main.IMyService asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// Returns non-null only when the Binder object lives in this process, so the call can
			// skip marshalling.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.torratix.trans.main.IMyService)))
			{
				return ((com.torratix.trans.main.IMyService) iin);
			}
			return new com.torratix.trans.main.IMyService.Stub.Proxy(obj);
		}

		@Override public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the framework's descriptor query with DESCRIPTOR.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_WriteToFile:
				{
					// Checks the token that Proxy writes first; the reads after it must follow
					// Proxy's write order exactly.
					data.enforceInterface(DESCRIPTOR);
					java.util.List<ChatEntity> chatList;
					chatList = data.createTypedArrayList(ChatEntity.CREATOR);
					java.lang.String dir;
					dir = data.readString();
					this.WriteToFile(chatList, dir);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.torratix.trans.main.IMyService
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override public void WriteToFile(java.util.List<ChatEntity> chatList, java.lang.String dir) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(chatList);
					_data.writeString(dir);
					// Flags 0 make the call block until the reply arrives; readException rethrows
					// any exception the remote side reported.
					mRemote.transact(Stub.TRANSACTION_WriteToFile, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Call codes start at FIRST_CALL_TRANSACTION, and WriteToFile is the first and only one.
		 */
		static final int TRANSACTION_WriteToFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void WriteToFile(java.util.List<ChatEntity> chatList, java.lang.String dir) throws android.os.RemoteException;
}
