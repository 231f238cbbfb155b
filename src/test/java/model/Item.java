/*
 * JPA entity used as test data by the utility and faces tests, with a spread of mapped field kinds
 * (number, decimal, date, boolean, enum, large text, bytes, self reference) and Hibernate
 * Validator rules on its name.
 */
package model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Item.byName selects items whose name matches the name parameter, sorted by name; EntityUtilTest
 * reads this query text back.
 */
@Entity
@NamedQueries(@NamedQuery(name = "Item.byName", query = "from Item i where i.name like :name order by i.name"))
public class Item {

    public enum Kind { A, B }

    /**
     * Generated on save and null on a new item; tests also set it directly through EntityHelper.
     */
    @Id
    @GeneratedValue
    private Long id;
    /**
     * NotNull and Length supply the validation messages; max 20 matches the column length, so both
     * a null name and the 25-character test name fail.
     */
    @NotNull
    @Length(max = 20)
    @Column(unique = true, length = 20)
    private String name;
    private Integer qty;
    @Column(precision = 10, scale = 2)
    private BigDecimal price;
    @Temporal(TemporalType.DATE)
    private Date day;
    private boolean active;
    /**
     * Stored as the constant's name, so existing rows depend on A and B keeping their names.
     */
    @Enumerated(EnumType.STRING)
    private Kind kind;
    @Lob
    private String notes;
    @Column(length = 1000)
    private byte[] data;
    @ManyToOne
    private Item parent;

    public Item() {
    }

    public Item(String name) {
        this.name = name;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getQty() { return qty; }
    public void setQty(Integer qty) { this.qty = qty; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public Date getDay() { return day; }
    public void setDay(Date day) { this.day = day; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public Kind getKind() { return kind; }
    public void setKind(Kind kind) { this.kind = kind; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public Item getParent() { return parent; }
    public void setParent(Item parent) { this.parent = parent; }

    /**
     * Returns the name, which the lazy list tests compare against; it is null for an item built
     * without one.
     */
    @Override
    public String toString() {
        return name;
    }
}
