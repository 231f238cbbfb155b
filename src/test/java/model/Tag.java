package model;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Mapped by a second Hibernate configuration file. */
@Entity
public class Tag {
    @Id
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
