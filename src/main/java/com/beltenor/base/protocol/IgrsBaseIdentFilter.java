/*
 * Passes only packets that carry an extension with the given element name and namespace. It
 * accepts a packet only if the parent filter matches and the extension lookup returns an object.
 */
package com.beltenor.base.protocol;

import com.beltenor.base.pakects.TopCommonPacketExtension;

import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Packet;

public class IgrsBaseIdentFilter extends PacketExtensionFilter {
    private String namespace;
    private String element;
    public IgrsBaseIdentFilter(String namespace, String element) {
        super(element, namespace);
        this.namespace = namespace;
        this.element = element;
    }
    public boolean accept(Packet packet) {
        boolean b = super.accept(packet);
        if (b) {
            // The cast throws ClassCastException if the extension found is of another type.
            TopCommonPacketExtension ext= (TopCommonPacketExtension)packet.getExtension(element, namespace);
            return ext != null;
        } else {
            return false;
        }
    }
    /**
     * Hash and equality depend only on element name and namespace, with null handled, so two
     * filters built from the same pair compare equal and hash alike.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((element == null) ? 0 : element.hashCode());
        result = prime * result
                + ((namespace == null) ? 0 : namespace.hashCode());
        return result;
    }
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IgrsBaseIdentFilter other = (IgrsBaseIdentFilter) obj;
        if (element == null) {
            if (other.element != null)
                return false;
        } else if (!element.equals(other.element))
            return false;
        if (namespace == null) {
            if (other.namespace != null)
                return false;
        } else if (!namespace.equals(other.namespace))
            return false;
        return true;
    }
    
    
}
