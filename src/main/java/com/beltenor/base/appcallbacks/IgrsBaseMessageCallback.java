/*
 * One-way Binder callback that passes an IgrsBaseMessage between processes. Proxy.processMessage
 * writes the token, a 1/0 null flag and the message's parcel form. Stub.onTransact checks the
 * token, rebuilds the message through IgrsBaseMessage.CREATOR or uses null, and hands it to the
 * subclass's processMessage. asInterface skips parceling when the binder belongs to a local Stub.
 */
package com.beltenor.base.appcallbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.parcelable.IgrsBaseMessage;

public abstract interface IgrsBaseMessageCallback extends IInterface
{
  public abstract void processMessage(IgrsBaseMessage paramIgrsBaseMessage)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IgrsBaseMessageCallback
  {
    private static final String DESCRIPTOR = "com.beltenor.base.appcallbacks.IgrsBaseMessageCallback";
    static final int TRANSACTION_processMessage = 1;

    public Stub()
    {
      attachInterface(this, "com.beltenor.base.appcallbacks.IgrsBaseMessageCallback");
    }

    public static IgrsBaseMessageCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.beltenor.base.appcallbacks.IgrsBaseMessageCallback");
      // The instanceof check makes sure a local object registered under this descriptor really
      // implements the interface before the cast.
      if ((localIInterface != null) && ((localIInterface instanceof IgrsBaseMessageCallback)))
        return (IgrsBaseMessageCallback)localIInterface;
      return new Proxy(paramIBinder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // Writes the descriptor string into the reply so the caller can learn which interface this
      // binder serves.
      case 1598968902:
        paramParcel2.writeString("com.beltenor.base.appcallbacks.IgrsBaseMessageCallback");
        return true;
      // Code 1 falls out of the switch into the reading code below, while all other codes return
      // inside it.
      case 1:
      }
      paramParcel1.enforceInterface("com.beltenor.base.appcallbacks.IgrsBaseMessageCallback");
      // The int flag must be read first because it decides whether any message bytes follow.
      IgrsBaseMessage localIgrsBaseMessage = paramParcel1.readInt() != 0 ? IgrsBaseMessage.CREATOR.createFromParcel(paramParcel1) : null;
      processMessage(localIgrsBaseMessage);
      return true;
    }

    private static class Proxy
      implements IgrsBaseMessageCallback
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.beltenor.base.appcallbacks.IgrsBaseMessageCallback";
      }

      public void processMessage(IgrsBaseMessage paramIgrsBaseMessage)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.beltenor.base.appcallbacks.IgrsBaseMessageCallback");
          // A null message is sent as a lone 0. A non-null one is sent as 1 followed by
          // writeToParcel with flags 0.
          if (paramIgrsBaseMessage != null)
          {
            localParcel.writeInt(1);
            paramIgrsBaseMessage.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // Flag 1 means one-way, so the null reply parcel is never read. Code 1 matches
          // TRANSACTION_processMessage.
          this.mRemote.transact(1, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
