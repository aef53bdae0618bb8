/*
 * One-way Binder callback that carries an IgrsBaseQuery from one process to another. Proxy writes
 * the interface token, a presence flag and the query's parcel form. Stub.onTransact reads them
 * back in the same order and calls processIgrsQuery on the implementing subclass, passing null
 * when the flag was 0. asInterface returns the local Stub directly when one is registered in this
 * process.
 */
package com.beltenor.base.appcallbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.beltenor.base.parcelable.IgrsBaseQuery;

public interface IgrsBaseIgrsQueryCallback extends IInterface
{
  public abstract void processIgrsQuery(IgrsBaseQuery paramIgrsQuery)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IgrsBaseIgrsQueryCallback
  {
    private static final String DESCRIPTOR = "com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback";
    static final int TRANSACTION_processIgrsQuery = 1;

    public Stub()
    {
      attachInterface(this, "com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback");
    }

    public static IgrsBaseIgrsQueryCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback");
      if ((localIInterface != null) && ((localIInterface instanceof IgrsBaseIgrsQueryCallback)))
        return (IgrsBaseIgrsQueryCallback)localIInterface;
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
      // Replies to a descriptor query with the interface name.
      case 1598968902:
        paramParcel2.writeString("com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback");
        return true;
      // Code 1 has no body inside the switch, so it leaves the switch and reaches the
      // unmarshalling below. Every other code has already returned.
      case 1:
      }
      paramParcel1.enforceInterface("com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback");
      // A leading int of 0 means the sender passed null. Otherwise IgrsBaseQuery.CREATOR rebuilds
      // the query from the rest of the parcel.
      IgrsBaseQuery localIgrsBaseQuery = paramParcel1.readInt() != 0 ? IgrsBaseQuery.CREATOR.createFromParcel(paramParcel1) : null;
      processIgrsQuery(localIgrsBaseQuery);
      return true;
    }

    private static class Proxy
      implements IgrsBaseIgrsQueryCallback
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
        return "com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback";
      }

      public void processIgrsQuery(IgrsBaseQuery paramIgrsBaseQuery)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.beltenor.base.appcallbacks.IgrsBaseIgrsQueryCallback");
          // The 1/0 flag lets a null query cross the process boundary. Stub reads the flag before
          // deciding whether to call CREATOR.
          if (paramIgrsBaseQuery != null)
          {
            localParcel.writeInt(1);
            paramIgrsBaseQuery.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // Code 1 is TRANSACTION_processIgrsQuery. Flag 1 sends it one-way, with no reply parcel.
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
